/*
 * Stand-in for the AWS SDK's CognitoCachingCredentialsProvider (AWS sign-in stand-in of this
 * project). Logins holding the ID token of the session saved by the user pool stand-in (prefs file
 * "aws_standin_session") give the identity id "<region>:" + a name-based UUID of the user's email;
 * the id is cached in that prefs file. Once it has an identity, this provider is the one
 * AWSMobileClient.getCredentialsProvider() gives.
 */
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.regions.Regions;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final SharedPreferences prefs;
    private final Regions region;
    private Map<String, String> logins = new HashMap<String, String>();

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.prefs = context.getApplicationContext().getSharedPreferences("aws_standin_session", Context.MODE_PRIVATE);
        this.region = region;
    }

    // Forgets the logins and the cached identity; until new logins come there is no session.
    public void clear() {
        logins.clear();
        prefs.edit().remove("identityId").apply();
        AWSMobileClient.getInstance().setCredentialsProvider(null);
    }

    public void setLogins(Map<String, String> logins) {
        this.logins = new HashMap<String, String>(logins);
        String user = prefs.getString("user", null);
        String token = prefs.getString("token", null);
        if (user != null && token != null && this.logins.containsValue(token)) {
            String identityId = region.getName() + ":" + UUID.nameUUIDFromBytes(user.getBytes(Charset.forName("UTF-8")));
            prefs.edit().putString("identityId", identityId).apply();
            AWSMobileClient.getInstance().setCredentialsProvider(this);
        }
    }

    public String getIdentityId() {
        return prefs.getString("identityId", null);
    }

    @Override
    public AWSCredentials getCredentials() {
        final String identityId = getIdentityId();
        if (identityId == null) {
            throw new AmazonClientException("No Cognito identity: nobody is signed in");
        }
        AWSMobileClient.getInstance().setCredentialsProvider(this);
        final String token = prefs.getString("token", "");
        // The SDK gets temporary session credentials from Cognito; here the identity id and the
        // saved token stand in as the keys.
        return new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return identityId;
            }

            @Override
            public String getAWSSecretKey() {
                return token;
            }
        };
    }
}
