/*
 * Pairs an account name with a password. The name can be changed in place, but the password is
 * fixed once constructed.
 */
package com.talrevel.stock.db.greendao.entity;

/**
 * 测试包保存的登录账号（按账号排序）
 */
public class UserLoginInfoCache implements Comparable<UserLoginInfoCache> {
    private String name;
    private String pwd;

    public UserLoginInfoCache(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPwd() { return pwd; }

    @Override
    public int compareTo(UserLoginInfoCache other) {
        // Ordering uses the name alone through String.compareTo, so it is case-sensitive, and a
        // null name on this side throws.
        return name.compareTo(other.name);
    }
}
