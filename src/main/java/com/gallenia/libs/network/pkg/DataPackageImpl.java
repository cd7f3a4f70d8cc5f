/*
 * Abstract packet that pairs a DataHeadImpl header with a body that subclasses encode in writeData
 * and decode in readData. getByteArray writes the body first so its length can be stored in the
 * header before the header is written, then returns the header bytes followed by the body bytes.
 * decodeData does the reverse, reading the header from the front of the array and passing the
 * remaining bytes to readData.
 */
package com.gallenia.libs.network.pkg;

import com.gallenia.libs.log.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public abstract class DataPackageImpl
{
	protected DataHeadImpl mFrameHead = null;
	protected String mUrl = "";
	protected int mRequestType = 0;
	
	/**
	 * A null header leaves mFrameHead null, but getByteArray and decodeData both need a header.
	 */
	public DataPackageImpl(DataHeadImpl mDataHead)
	{
		if (mDataHead != null)
		{
			mRequestType = mDataHead.getDataType();
			this.mFrameHead = mDataHead;
		}
	}
	
	public short getRequestType()
	{
		return (short)mRequestType;
	}
	
	public abstract boolean readData(byte[] data, int offset, int length);

	public abstract void writeData(DataOutputStream dos);

	public byte[] getByteArray()
	{
		byte[] bodyByteArray = null, headBytesArray = null;
		
		try
		{
			ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
			DataOutputStream bodyStream = new DataOutputStream(bodyBytes);

			writeData(bodyStream);

			bodyBytes.close();
			bodyStream.close();

			bodyByteArray = bodyBytes.toByteArray();

			// Must run before mFrameHead.write so that the written header carries the body length.
			mFrameHead.setBodyLength(bodyByteArray.length);

			ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
			DataOutputStream headerStream = new DataOutputStream(headerBytes);

			mFrameHead.write(headerStream);

			headerBytes.close();
			headerStream.close();

			headBytesArray = headerBytes.toByteArray();
		}
		catch (Exception ex)
		{
			Tracer.printStackTrace(ex);
			// Any failure while encoding reaches the caller as an unchecked exception.
			throw new RuntimeException(ex);
		}

		// For example, a 12-byte header and a 30-byte body give 42 bytes, with the body starting
		// at offset 12.
		byte[] byteArray = new byte[headBytesArray.length + bodyByteArray.length];

		System.arraycopy(headBytesArray, 0, byteArray, 0, headBytesArray.length);
		System.arraycopy(bodyByteArray, 0, byteArray, headBytesArray.length, bodyByteArray.length);

		return byteArray;
	}

	public boolean decodeData(byte[] data)
	{
		mFrameHead.read(data, 0, mFrameHead.getHeadLength());
		
		// The body length passed on comes from the array size, not from the length stored in the
		// header.
		return readData(data, mFrameHead.getHeadLength(), data.length - mFrameHead.getHeadLength());
	}

	public DataHeadImpl getDataHead()
	{
		return this.mFrameHead;
	}

	public void setUrl(String url)
	{
		this.mUrl = url;
	}

	public String getUrl() {
		return this.mUrl;
	}
}
