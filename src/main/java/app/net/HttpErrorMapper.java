/*
 * Turns any upstream error into an error Observable carrying what ApiException.handleException
 * returns, a shape that fits onErrorResumeNext.
 */
package app.net;

import com.talrevel.base.network.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpErrorMapper<T> implements Function<Throwable, Observable<T>> {
	@Override
	public Observable<T> apply (Throwable throwable) throws Exception {
		return Observable.error(ApiException.handleException(throwable));
	}

}
