// Stand-in for com.google.firebase.auth.AuthResult; not the real Firebase SDK.
// The app only uses it as the success type of the sign-in and link tasks.
package com.google.firebase.auth;

public interface AuthResult {
}
