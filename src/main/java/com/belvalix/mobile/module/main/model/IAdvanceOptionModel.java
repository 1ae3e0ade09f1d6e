/*
 * Contract for looking up a gateway server over the network and loading the cached one.
 */
package com.belvalix.mobile.module.main.model;

public interface IAdvanceOptionModel {

    public int obtainServer(String mac, AdvanceOptionModel.OnObtainListener listener);
    public int loadServer(AdvanceOptionModel.OnObtainListener listener);
}
