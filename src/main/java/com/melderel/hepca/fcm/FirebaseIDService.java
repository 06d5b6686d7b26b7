package com.melderel.hepca.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps this device's push token; the screens create it, call onTokenRefresh and send
 * refreshedToken as RegId with login and sign-up.
 */
public class FirebaseIDService extends FirebaseInstanceIdService {

    public String refreshedToken;

    @Override
    public void onTokenRefresh() {
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }
}
