// Stand-in for the ASUS push SDK's DataBuffer, the Parcelable the push AIDL (cn.asus.push.IAIDLInvoke) carries:
// a bundle of values written to and read from a Parcel.
package cn.asus.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {
    public Bundle data = new Bundle();

    public DataBuffer() {
    }

    protected DataBuffer(Parcel in) {
        data = in.readBundle(DataBuffer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataBuffer> CREATOR = new Creator<DataBuffer>() {
        @Override
        public DataBuffer createFromParcel(Parcel in) {
            return new DataBuffer(in);
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };
}
