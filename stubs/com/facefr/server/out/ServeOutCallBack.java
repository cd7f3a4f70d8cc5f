// Stand-in for the face / liveness SDK's ServeOutCallBack (the caller's side of a face capture; the code only
// passes it along).
package com.facefr.server.out;

public interface ServeOutCallBack {
}
