/*
 * Builds and parses trade frames for request packages such as TSLoginPackage and UserLoginPackage.
 * On send, writeData calls encodeBody, which sets the function id and lets a subclass add fields
 * in onSend. It then fills the sub head of the shared TradeHead, encrypts, and writes the comm
 * head, the sub head and the body in that order. On receive, readData relies on TradeHead having
 * already read both heads. It decodes the JSON body into a TradeDataHelper, stores it as mResponse
 * and passes it to onReceive.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.encrypt.Des3Code;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataPackageImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A trade frame: TradeCommHead, TradeSubHead (3DES with the head key), then the body, encrypted as
 * TradeHead.S_ENCRYPTTYPE says (2 head key, 4 session key TradeHead.KEY, else plain) and padded
 * with zeros to whole 8-byte blocks when encrypted.
 * Request body: business type (byte), body type TradeHead.RPOT_TYPE_JSON (byte), UTF-8 JSON object
 * of the request fields. Answer body: body type (byte, RPOT_TYPE_JSON), UTF-8 JSON object with
 * response_code, response_msg, result_code, result_msg, and optionally head (field names), data
 * (rows of values), more, start_pos, total, extend.
 */
public class TradePackageImpl extends DataPackageImpl implements TradeInterface {

    static final Charset UTF8 = Charset.forName("UTF-8");

    protected byte mBizType = TradeHead.BIZTYPE_COMM;
    /**
     * The request fields live in row 0 of this helper, and encodeBody sends only that row.
     */
    protected final TradeDataHelper mRequest = TradeDataHelper.create();
    /**
     * Stays null until readData succeeds, so the code getters return -1 and the message getters
     * return "" until then.
     */
    protected TradeDataHelper mResponse = null;

    public TradePackageImpl(TradeHead head) {
        super(head);
    }

    public void setBIZType(byte bizType) {
        mBizType = bizType;
    }

    public byte getBIZType() {
        return mBizType;
    }

    public TradeDataHelper getResponse() {
        return mResponse;
    }

    public int getResponseCode() {
        return mResponse == null ? -1 : mResponse.getResponseCode();
    }

    public String getResponseMsg() {
        return mResponse == null ? "" : mResponse.getResponseMsg();
    }

    public int getResultCode() {
        return mResponse == null ? -1 : mResponse.getResultCode();
    }

    public String getResultMsg() {
        return mResponse == null ? "" : mResponse.getResultMsg();
    }

    /**
     * Called before the request fields are encoded.
     */
    protected void onSend(TradeDataHelper request) {
    }

    /**
     * Called with the decoded answer.
     */
    protected void onReceive(TradeDataHelper response) {
    }

    /**
     * The plain request body.
     */
    protected byte[] encodeBody() throws Exception {
        // The function id is set before onSend, so onSend can read it or change it.
        mRequest.setFuncId(mFrameHead.getDataType());
        onSend(mRequest);
        JSONObject fields = new JSONObject();
        // With no rows the body carries an empty JSON object.
        if (mRequest.getRowCount() > 0) {
            for (Map.Entry<String, Object> entry : mRequest.getData().get(0).entrySet()) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bodyBytes);
        // The request body is the business type byte, then the body-type byte, then the JSON text
        // with no terminator. Its length travels in sub.mSrcLen.
        body.writeByte(mBizType);
        body.writeByte(TradeHead.RPOT_TYPE_JSON);
        body.write(fields.toString().getBytes(UTF8));
        body.flush();
        return bodyBytes.toByteArray();
    }

    @Override
    public void writeData(DataOutputStream dos) {
        try {
            TradeHead head = (TradeHead) mFrameHead;
            byte[] plain = encodeBody();

            TradeSubHead sub = head.mSubHead;
            // The data CRC covers the plain body, before any padding or encryption.
            sub.mCrcData = (int) Crc32.cyg_crc32(plain, plain.length);
            sub.mSessionId = (int) TradeHead.getSessionId();
            sub.mTimeStamp = (int) TradeHead.getTimeStamp();
            sub.mAsymEncryptType = TradeHead.S_ASYM_ENCRYPTTYPE;
            sub.mEncryptType = TradeHead.S_ENCRYPTTYPE;
            // mSrcLen keeps the unpadded length, and readData trims a body to this length in the
            // same way.
            sub.mSrcLen = plain.length;
            byte[] wire = plain;
            if (sub.mEncryptType == TradeHead.ENCRYPT_TYPE_DES3_DEF || sub.mEncryptType == TradeHead.ENCRYPT_TYPE_DES3) {
                // Rounds the size up to whole 8-byte blocks. For example, a 13-byte body becomes
                // 16 bytes with 3 trailing zeros, and a 16-byte body stays 16.
                wire = new byte[(plain.length + 7) / 8 * 8];
                System.arraycopy(plain, 0, wire, 0, plain.length);
                // Encrypts in place. ENCRYPT_TYPE_DES3 uses the session key TradeHead.KEY, and
                // ENCRYPT_TYPE_DES3_DEF uses the head key.
                Des3Code.NewBufferJm(wire, 0, wire.length, sub.mEncryptType == TradeHead.ENCRYPT_TYPE_DES3
                        ? TradeHead.KEY : headKey());
            }
            // On the plain path this equals mSrcLen.
            sub.mEncryptLen = wire.length;
            // mCrc must be zero while the CRC is computed, because the CRC covers the head bytes
            // and that field is among them.
            sub.mCrc = 0;
            sub.mCrc = (int) Crc32.cyg_crc32(sub.toByteArrayForCrc(), sub.getHeadLength());
            // The head is serialised again, now holding the real CRC, and then encrypted with the
            // head key. Its 32 bytes already fill whole blocks.
            byte[] subBytes = sub.toByteArrayForCrc();
            Des3Code.NewBufferJm(subBytes, 0, subBytes.length, headKey());

            // Counts the bytes after the comm head, e.g. 32 sub-head bytes plus a 16-byte body
            // gives 48.
            head.mCommHead.mPkgLength = subBytes.length + wire.length;
            head.mCommHead.write(dos);
            dos.write(subBytes);
            dos.write(wire);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean readData(byte[] data, int offset, int length) {
        TradeHead head = (TradeHead) mFrameHead;
        // TradeHead.read leaves mCrc at 0 when the frame is not a trade frame or its head crc
        // does not match.
        if (!head.mCommHead.isHTCommHead() || head.mSubHead.mCrc == 0) {
            // Rejects a frame whose check code differs from TradeHead.CHECKCODE, or one whose head
            // CRC was left at 0.
            return false;
        }
        // Only the first mSrcLen bytes are decoded, which drops the encryption padding, and the
        // count never goes past the bytes actually given.
        int srcLen = Math.min(length, head.mSubHead.mSrcLen);
        // An empty body or a body type other than JSON makes the read return false instead of
        // throwing.
        if (srcLen < 1 || data[offset] != TradeHead.RPOT_TYPE_JSON) {
            return false;
        }
        try {
            // Skips the body-type byte and decodes the rest as UTF-8 JSON text.
            String text = new String(data, offset + 1, srcLen - 1, UTF8);
            JSONObject root = new JSONObject(text);
            TradeDataHelper response = TradeDataHelper.parseFrom(root.optJSONArray("head"),
                    root.optJSONArray("data"), root.optBoolean("more", false));
            response.setFuncId(head.getDataType());
            response.setResponseCode(root.optInt("response_code", -1));
            response.setResponseMsg(root.optString("response_msg", ""));
            response.setResultCode(root.optInt("result_code", -1));
            response.setResultMsg(root.optString("result_msg", ""));
            response.setStartPosition(root.optInt("start_pos", 0));
            // When "total" is absent, the row count is used instead, e.g. 5 parsed rows and no
            // total give 5.
            response.setTotalCount(root.optInt("total", response.getRowCount()));
            if (root.has("extend")) {
                response.setExtendData(root.optString("extend"));
            }
            response.setRawData(text);
            // mResponse is set before onReceive, so the getters already see the new answer inside
            // a subclass handler. If parsing fails, the previous mResponse is kept.
            mResponse = response;
            onReceive(response);
            return true;
        } catch (Exception e) {
            Tracer.printStackTrace(e);
            // Any JSON or decoding failure is logged and then reported as false.
            return false;
        }
    }

    /**
     * Takes the key from TradeHead.getDefaultKey and passes it through Des3Code.GetHeadEncryptKey.
     * The sub head is always encrypted with this key, and the body is too when the type is
     * ENCRYPT_TYPE_DES3_DEF.
     */
    static byte[] headKey() {
        byte[] key = TradeHead.getDefaultKey();
        Des3Code.GetHeadEncryptKey(key);
        return key;
    }
}
