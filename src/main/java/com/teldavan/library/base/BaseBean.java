package com.teldavan.library.base;

/** An answer that carries its own status: error_no (0 = ok) and error_info. */
public class BaseBean {
    public int error_no;
    public String error_info;

    public boolean isOk() {
        return error_no == 0;
    }
}
