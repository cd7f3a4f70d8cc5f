/*
 * Abstract frame header that holds the payload type, body length and serial number. Subclasses
 * define the header's size and byte layout through getHeadLength, read and write.
 */
package com.gallenia.libs.network.pkg;

import java.io.DataOutputStream;

public abstract class DataHeadImpl
{
	public static final int ASKFRAME = 1;
	public static int ANSWERFRAME = 2;
	public static final int REASKFRAME = 3;
	public static final int REANSWERFRAME = 4;
	public static final int NOTICEFRAME = 5;
	
	protected int mBodyLength = 0;
	protected short mDataType = 0;
	
	public int mSerialNo;
	
	public DataHeadImpl(short type)
	{
		mDataType = type;
	}

	public short getDataType()
	{
		return mDataType;
	}
	/**
	 * Reports failure unless a subclass overrides it.
	 */
	public boolean tryDecode(byte[] dst, int offset, int length){
		return false;
	}
	
	public void setBodyLength(int length)
	{
		mBodyLength = length;
	}
	
	public int getBodyLength()
	{
		return mBodyLength;
	}
	
	public int getSerialNo()
	{
		return mSerialNo;
	}

	public void setSerialNo(int no)
	{
		mSerialNo = no;
	}

	public abstract short getHeadLength();
	public abstract void read(byte[] dst, int offset, int length);
	public abstract void write(DataOutputStream dos);
}
