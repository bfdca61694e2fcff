// Stand-in for Applozic's RegistrationResponse (not served): the answer of a login or push registration.
package com.applozic.mobicomkit.api.account.register;

public class RegistrationResponse {
    private final String message;
    private final Short roleType;
    private final Long currentTimeStamp = System.currentTimeMillis();

    public RegistrationResponse(String message, Short roleType) {
        this.message = message;
        this.roleType = roleType;
    }

    public String getMessage() {
        return message;
    }

    public Short getRoleType() {
        return roleType;
    }

    public Long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    @Override
    public String toString() {
        return "RegistrationResponse{message=" + message + ", roleType=" + roleType + ", currentTimeStamp=" + currentTimeStamp + "}";
    }
}
