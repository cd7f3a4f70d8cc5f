package cn.ixrira.data;

/**
 * One reminder returned by a trade login; mAction "jump" means it leads to a page.
 */
public class LoginWarnInfoModel {

    public String mAction;
}
