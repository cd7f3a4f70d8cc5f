/*
 * Generic reply envelope holding an int error code, a message string and a payload of type T. Gson
 * fills the code and message from either spelling: errorCode or ErrorCode, and errorMsg or
 * ErrorMsg.
 */
package app.trade.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class BaseResponse<T> {
	@SerializedName(
			value = "errorCode",
			alternate = "ErrorCode"
	)
	public int errorCode;
	@SerializedName(
			value = "errorMsg",
			alternate = "ErrorMsg"
	)
	@NotNull
	public String errorMsg;
	public T data;

	public final int getErrorCode() {
		return this.errorCode;
	}

	@NotNull
	public final String getErrorMsg() {
		return this.errorMsg;
	}

	public final T getData() {
		return this.data;
	}
}
