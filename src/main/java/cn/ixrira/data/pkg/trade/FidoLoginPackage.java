/*
 * Adds the fido fields to a UserLoginPackage request. Each setter stores its value under a fixed
 * key in the inherited mRequest, so a value is included only if its setter runs before the request
 * is sent.
 */
package cn.ixrira.data.pkg.trade;

/**
 * Login or check (3001 / 3061) with a fido authenticator answer instead of passwords.
 */
public class FidoLoginPackage extends UserLoginPackage {

    public FidoLoginPackage(TradeHead head) {
        super(head);
    }

    public void setUafResponse(String uafResponse) {
        mRequest.set("uaf_response", uafResponse);
    }

    public void setUafTransNo(String uafTransNo) {
        mRequest.set("uaf_trans_no", uafTransNo);
    }

    public void setClientId(String clientId) {
        mRequest.set("client_id", clientId);
    }

    public void setIntelAuthType(String intelAuthType) {
        mRequest.set("intel_auth_type", intelAuthType);
    }

    public void setIntelLoginType(String intelLoginType) {
        mRequest.set("intel_login_type", intelLoginType);
    }
}
