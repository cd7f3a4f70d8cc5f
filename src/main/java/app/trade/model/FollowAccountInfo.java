/*
 * Holds a list of main-account entries, a nullable list of FundAccountInfo and an authorize URL
 * string, with equals, hashCode and toString over all three fields. Lists are compared element by
 * element in order, so whether two fund lists are equal depends on FundAccountInfo.equals.
 */
package app.trade.model;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FollowAccountInfo {
	@NotNull
	public  ArrayList<Object> mainAccountInfo;
	@Nullable
	public  ArrayList<FundAccountInfo> fundAccountInfo;
	@NotNull
	public  String authorizeUrl;
	@Nullable
	public final ArrayList<FundAccountInfo> getFundAccountInfo() {
		return this.fundAccountInfo;
	}


	@NotNull
	public final String getAuthorizeUrl() {
		return this.authorizeUrl;
	}

	@Override
	public boolean equals(@Nullable Object other) {
		if(this != other) {
			if(other instanceof FollowAccountInfo) {
				FollowAccountInfo that = (FollowAccountInfo)other;
				if(Intrinsics.areEqual(this.mainAccountInfo, that.mainAccountInfo) && Intrinsics.areEqual(this.fundAccountInfo, that.fundAccountInfo) && Intrinsics.areEqual(this.authorizeUrl, that.authorizeUrl)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		// Each field is folded in as result*31 plus its hash, with null counted as 0; the fields
		// are public and no constructor sets them, so any of them can be null.
		ArrayList list = this.mainAccountInfo;
		int result = ((list != null?list.hashCode():0) * 31);
		list = this.fundAccountInfo;
		result = (result + (list != null?list.hashCode():0)) * 31;
		String url = this.authorizeUrl;
		return result + (url != null?url.hashCode():0);
	}

	@Override
	@NotNull
	public String toString() {
		return "T1FollowAccountInfoEntity(mainAcccontInfo=" + this.mainAccountInfo + ", fundAccountInfo=" + this.fundAccountInfo + ", authorizeUrl=" + this.authorizeUrl + ")";
	}
}
