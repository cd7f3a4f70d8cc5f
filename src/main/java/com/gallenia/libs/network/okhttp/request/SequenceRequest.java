package com.gallenia.libs.network.okhttp.request;

import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * Request of a chain of packages: each next package is built from the answered previous one,
 * until createPackage returns null.
 */
public abstract class SequenceRequest extends AbstractRequest {

    public SequenceRequest(NetworkClient client) {
        super(client);
    }

    public abstract DataPackageImpl createPackage(DataPackageImpl lastPackage);

    @Override
    DataPackageImpl nextPackage(DataPackageImpl last) {
        return createPackage(last);
    }
}
