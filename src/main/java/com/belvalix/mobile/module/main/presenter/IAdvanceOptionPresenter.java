/*
 * Declares the server-address requests that the advance-option screen asks of its presenter, each
 * returning the model layer's result code.
 */
package com.belvalix.mobile.module.main.presenter;

public interface IAdvanceOptionPresenter {

    /**
     * To obtain server ip address.
     *
     * @param ip : input server ip address.
     *
     * @return : the result of from model layer.
     */
    int obtainServer(String ip);

    /**
     * To load server ip address and port
     *
     * @return: the result of from model layer.
     */
    int loadServer();
}
