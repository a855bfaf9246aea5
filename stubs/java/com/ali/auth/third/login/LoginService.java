// Stand-in for the sign-in service interface (Alibaba login). Nothing is signed in here.
package com.ali.auth.third.login;

public interface LoginService {
}
