/*
 * Drives Facebook login, the profile fetch and sharing from one of two activity kinds. loginCheck
 * starts a read-permission login and registers a callback that stores the token, calls
 * onSucessOnly, then fetches the profile through getUserDetails, which passes the JSON to
 * onSuccess. shareData and shareDialog build a fresh CallbackManager and ShareDialog. They show
 * link or photo content at once when a token exists, or after a login otherwise, and record
 * refer-friend events from the share results. The host activity has to pass its results to
 * onActivityResult, which hands them to callbackManager so the registered callbacks fire.
 */
package com.weltavio.canya.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookUtils {

    /**
     * Compared with requestCode in onActivityResult to recognise a login result that came back
     * cancelled.
     */
    static final int RC_FACEBOOK = 64206;
    /**
     * Request code of share dialog results; onActivityResult does not treat it as a login
     * cancellation.
     */
    static final int RC_FACEBOOK_ERROR = 64207;
    /**
     * Read permissions requested on every login that loginCheck starts.
     */
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email");
    /**
     * Each constructor sets one of context and mMainActivityContext. loginCheck prefers context,
     * while the share methods and setReferFriendBkEvent use only mMainActivityContext.
     */
    private UserAuthenticationActivity context = null;
    private CommonActivity mMainActivityContext;
    /**
     * Set by a successful login, or read from the SDK's current token in the share methods;
     * getUserDetails sends its request with it.
     */
    private AccessToken accessToken;
    /**
     * shareData and shareDialog create a new instance before they call loginCheck, which keeps an
     * existing one, so the login and share callbacks then register on the same instance.
     */
    private CallbackManager callbackManager;
    /**
     * Replaced on each loginCheck call, including the calls the share methods make with their own
     * callbacks.
     */
    private FacebookLoginCallback facebookCallback;
    private ShareDialog shareDialog;

    public FacebookUtils(UserAuthenticationActivity context) {
        this.context = context;

    }

    public FacebookUtils(CommonActivity mainActivity) {
        this.mMainActivityContext = mainActivity;
    }

    /**
     * Downloads the large profile picture for userID on the calling thread, saves a PNG copy, and
     * returns the bitmap. Any exception is printed, and the method returns whatever was decoded:
     * if the response cannot be decoded, compress fails on the null bitmap and null comes back.
     */
    public static Bitmap getFacebookProfilePicture(String userID) {
        Bitmap bitmap = null;
        try {
            URL imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=large");
            InputStream in = imageURL.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

            // The copy is named userID plus .png in a myapp folder at the external storage root,
            // so a later call overwrites the earlier copy for the same user.
            String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myapp";

            File defaultImageStorageDir = new File(extStorageDirectory);

            // mkdirs also creates missing parents; if it fails, opening the file below throws and
            // the exception is caught.
            if (!defaultImageStorageDir.exists())
                defaultImageStorageDir.mkdirs();

            FileOutputStream fileOutputStream = new FileOutputStream(new File(defaultImageStorageDir, userID + ".png"));
            // PNG is lossless, so the quality value 85 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Sends an asynchronous "me" request with accessToken. When the response arrives, a missing
     * JSON body goes to onFailed and a present one goes whole to onSuccess.
     */
    private void getUserDetails() {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject graphResponse, GraphResponse response) {
                CanYaLog.i("Facebook", "response = " + response.toString());
                if (graphResponse == null) {
                    if (facebookCallback != null)
                        facebookCallback.onFailed("Could not fetch Facebook profile.");
                    return;
                }
                // optString gives an empty string for any field the response lacks.
                String userName = graphResponse.optString("name");
                String fbId = graphResponse.optString("id");
                String imagePath = "https://graph.facebook.com/" + fbId + "/picture?type=large&width=500&height=500";
                CanYaLog.i("Facebook", "name = " + userName + " id = " + fbId + " url =" + imagePath);
                if (facebookCallback != null)
                    facebookCallback.onSuccess(graphResponse);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,first_name,last_name,name,email,gender,birthday,picture");
        request.setParameters(bundle);
        request.executeAsync();
    }

    /**
     * Builds a refer-friend analytics record from stored preferences and the given outcome, with
     * both country fields left empty, and hands it to BKCustomEvents. Preferences are read through
     * mMainActivityContext.
     */
    private void setReferFriendBkEvent(String status, String referThrough, String inviteScreen){
        BKData data=new BKData();

        // A value missing from preferences comes through as the empty-string default.
        data.referralCode= SharedPreferenceUtils.readString(mMainActivityContext, "referralCode","");
        data.referralId=SharedPreferenceUtils.getUserId(mMainActivityContext);
        data.referralName= SharedPreferenceUtils.readString(mMainActivityContext, "userName","");
        data.inviteScreen=inviteScreen;

        data.referThrough=referThrough;
        data.status=status;
        data.city=SharedPreferenceUtils.readString(mMainActivityContext, "city", "");
        data.state=SharedPreferenceUtils.readString(mMainActivityContext,"state","");
        data.country="";

        data.providerCity=SharedPreferenceUtils.readString(mMainActivityContext,"providerCity","");
        data.providerState=SharedPreferenceUtils.readString(mMainActivityContext,"providerState","");
        data.providerCountry="";

        BKCustomEvents.bkEventReferFriend(data);
    }

    /**
     * Reads the SDK's current token rather than the accessToken field, so the result reflects
     * whatever token the SDK currently holds.
     */
    public AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Each call replaces the stored callback and creates callbackManager only when none exists.
     * onActivityResult forwards only to that instance.
     */
    public void loginCheck(FacebookLoginCallback callback) {
        this.facebookCallback = callback;
        if (callbackManager == null)
            callbackManager = CallbackManager.Factory.create();
        // When both contexts are set, the authentication activity wins; when neither is set, no
        // login starts, but the callback below is still registered.
        if (context != null) {
            LoginManager.getInstance().logInWithReadPermissions(context, READ_PERMISSIONS);
        } else if (mMainActivityContext != null) {
            LoginManager.getInstance().logInWithReadPermissions(mMainActivityContext, READ_PERMISSIONS);
        }
        // The login result comes back through onActivityResult after this method returns, so
        // registering after starting the login still catches it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token is stored before getUserDetails, which sends its request with it;
                // setCurrentAccessToken makes it the SDK's current token, which getAccessToken and
                // the share methods then read.
                accessToken = loginResult.getAccessToken();
                facebookCallback.onSucessOnly();
                AccessToken.setCurrentAccessToken(accessToken);
                getUserDetails();
            }

            // Errors notify facebookCallback here. A cancelled login reaches it only
            // through onActivityResult.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                CanYaLog.i("Facebook Error", "facebook error : " + e.toString());
                if (facebookCallback != null)
                    facebookCallback.onFailed(e.toString());
            }
        });
    }

    /**
     * Does nothing until loginCheck or a share method has created callbackManager. The
     * cancellation message is sent after forwarding, for a cancelled login result only.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == RC_FACEBOOK && resultCode == Activity.RESULT_CANCELED) {
                if (facebookCallback != null) {
                    facebookCallback.onFailed("You have cancelled login for Facebook.");
                }
            }
        }
    }

    /**
     * Shares a link card with the given title and description. It records a refer-friend event
     * tagged ViewCategoryPage on success or cancel, while an error is only written to the log.
     */
    public void shareData(final String title, final String description) {
        callbackManager = CallbackManager.Factory.create();
        // The dialog is bound to mMainActivityContext, the activity passed to the CommonActivity
        // constructor.
        shareDialog = new ShareDialog(mMainActivityContext);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                setReferFriendBkEvent("Success","Facebook","ViewCategoryPage");
                Log.i("test", "outside result.getPostId() ::::::::::: " + result);
            }

            @Override
            public void onCancel() {
                setReferFriendBkEvent("Fail","Facebook","ViewCategoryPage");
                Log.i("test", "onCancel ::::::::::: ");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("test", "onError ::::::::::: " + error);
            }
        });

        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            loginCheck(new FacebookLoginCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    // Runs from the getUserDetails callback, so the dialog appears only after the
                    // profile request returns JSON; a failed login shows nothing.
                    showFbShareDialog(title, description);
                }

                @Override
                public void onSucessOnly() {
                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
        } else {
            showFbShareDialog(title, description);
        }
    }

    /**
     * Same flow as shareData but for a photo bitmap, with events tagged MenuPane; here an error is
     * also recorded as Fail, and a failed login is written to the log.
     */
    public void shareDialog(final Bitmap imagePath) {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(mMainActivityContext);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                setReferFriendBkEvent("Success","Facebook","MenuPane");
                Log.i("test", "outside result.getPostId() ::::::::::: " + result);
            }

            @Override
            public void onCancel() {
                setReferFriendBkEvent("Fail","Facebook","MenuPane");
                Log.i("test", "onCancel ::::::::::: ");
            }

            @Override
            public void onError(FacebookException error) {
                setReferFriendBkEvent("Fail","Facebook","MenuPane");
                Log.i("test", "onError ::::::::::: " + error);
            }
        });

        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            loginCheck(new FacebookLoginCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    showImageShareDialog(imagePath);
                }

                @Override
                public void onSucessOnly() {
                }

                @Override
                public void onFailed(String errorMsg) {
                    CanYaLog.e("shareDialog","shareDialog=="+errorMsg);
                }
            });
        } else {
            showImageShareDialog(imagePath);
        }
    }

    /**
     * Call only after shareData or shareDialog has assigned shareDialog, since the field is null
     * before that. Nothing is shown when ShareDialog.canShow(ShareLinkContent.class) returns false.
     */
    public void showFbShareDialog(String title, String description) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The link and preview image are fixed, so only the title and description vary from
            // call to call.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse("https://www.myapp.example/dl"))
                    .setImageUrl(Uri.parse("https://api.myapp.example/data/fbShare.jpeg"))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Call only after shareData or shareDialog has assigned shareDialog. Nothing is shown when
     * ShareDialog.canShow(SharePhotoContent.class) returns false.
     */
    public void showImageShareDialog(Bitmap bitmap) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // The caption is fixed; only the bitmap varies.
            SharePhoto photo = new SharePhoto.Builder()
                    .setCaption("MyApp")
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            // Mode.AUTOMATIC leaves the choice of presentation to the SDK.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

}
