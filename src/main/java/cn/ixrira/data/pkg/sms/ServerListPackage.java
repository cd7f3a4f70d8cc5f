/*
 * Writes the phone number as the request body. It parses the answer into the code, the version and
 * the raw JSON list text, which getServerList returns unparsed. Before any answer is read, the
 * fields hold code -1, version 0 and empty text.
 */
package cn.ixrira.data.pkg.sms;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Server-list request (9601). Request body: phone number (modified UTF-8, writeUTF). Answer body:
 * code (int, 0 = ok), version (int), list length (int) and the list as UTF-8 JSON
 * ({"version": "n", "list": [{server, type, name, net}]}).
 */
public class ServerListPackage extends DataPackageImpl implements SmsInterface {

    private String mPhoneNumber = "";
    private int mCode = -1;
    private int mVersion = 0;
    private String mServerList = "";

    public ServerListPackage(SmsHead head) {
        super(head);
    }

    public void setPhoneNumber(String phoneNumber) {
        // null becomes an empty string because writeUTF throws on null; an empty number is sent as
        // a zero-length string.
        mPhoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    public int getCode() {
        return mCode;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getServerList() {
        return mServerList;
    }

    @Override
    public void writeData(DataOutputStream dos) {
        try {
            dos.writeUTF(mPhoneNumber);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean readData(byte[] data, int offset, int length) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, offset, length));
            mCode = in.readInt();
            mVersion = in.readInt();
            // The int length sizes the buffer; readFully throws EOFException if fewer bytes
            // remain, and the read then counts as failed.
            byte[] list = new byte[in.readInt()];
            in.readFully(list);
            // The list is decoded as UTF-8, unlike the modified UTF-8 of the request body.
            mServerList = new String(list, "UTF-8");
            return true;
        } catch (IOException e) {
            Tracer.printStackTrace(e);
            return false;
        }
    }
}
