/*
 * Holds one sign-in as four plain strings, each set and read on its own. No setter derives one
 * field from another, so a caller that changes the account must set the domain and login id to
 * match itself.
 */
package com.zenrito.pegaportal.model;

/**
 * A sign-in: the account as DOMAIN\login, its domain and login id apart, and the password.
 */
public class Credential {
    private String account;
    private String domain;
    private String loginId;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
