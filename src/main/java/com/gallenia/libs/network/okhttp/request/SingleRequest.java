/*
 * Adapts a one-package request to the chained nextPackage call of AbstractRequest.
 */
package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Request of one package.
 */
public abstract class SingleRequest extends AbstractRequest {

    public SingleRequest(NetworkClient client) {
        super(client);
    }

    public abstract DataPackageImpl createPackage();

    @Override
    DataPackageImpl nextPackage(DataPackageImpl last) {
        // With no previous package the single package is built; once that one is answered, null
        // ends the chain.
        return last == null ? createPackage() : null;
    }
}
