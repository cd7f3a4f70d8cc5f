package app.net;

import com.module.common.http.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * For onErrorResumeNext: every error is converted through ExceptionHandle and emitted again as an
 * error.
 */
public class HttpErrorMapper<T> implements Function<Throwable, Observable<T>> {
	@Override
	public Observable<T> apply (Throwable throwable) throws Exception {
		return Observable.error(ExceptionHandle.handleException(throwable));
	}

}
