/*
 * Carries an event as an id, two int arguments and an untyped object; the no-arg constructor
 * leaves the ints 0 and object null.
 */
package com.belvalix.mobile.libcommon.bean;

/**
 * define the message event.
 */

public class MessageEvent {
    public int id, arg1, arg2;
    public Object object;

    public MessageEvent(int id, int arg1, int arg2, Object object){
        this.id = id;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.object = object;
    }

    public MessageEvent(){

    }
}
