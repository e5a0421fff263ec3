/* Stand-in for the channel SDK's sign-in answer. */
package com.cs.csgamesdk.http.response;

public class LoginResponse {
    private final String username;
    private final String sessionId;

    public LoginResponse(String username, String sessionId) {
        this.username = username;
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getSessionId() {
        return sessionId;
    }
}
