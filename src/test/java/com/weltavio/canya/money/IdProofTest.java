package com.weltavio.canya.money;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.utils.S3Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 53: upload an ID proof from the profile: its type, a photo from the gallery, save. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class IdProofTest {

    @Test
    public void uploadAnIdProof() throws Exception {
        Host host = signedUp("Mia", "0412345682");
        click(host, R.id.profile_item_ll);
        until(host, () -> host.current().findViewById(R.id.id_tv) != null);
        click(host, R.id.id_tv);
        click(host, R.id.right_block); // Save
        assertEquals("Please select an ID type.", toast());

        click(host, R.id.id_type_tv);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        int passport = 0;
        while (!"Passport".equals(types.getListView().getAdapter().getItem(passport))) passport++;
        types.getListView().performItemClick(null, passport, passport);
        host.settle();
        assertEquals("Passport", text(host, R.id.id_type_tv));

        click(host, R.id.submit_photo_id_iv);
        android.app.AlertDialog source = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(source.getListView().getChildAt(1), 1, 1); // gallery
        Activity upload = host.current();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(upload.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int stored = storedImages();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the photo goes to the image store (S3); the app forgets the finished transfer
        until(host, () -> storedImages() > stored && S3Util.getTransferUtility(upload).getTransfersWithType(TransferType.UPLOAD).isEmpty());

        click(host, R.id.right_block);
        until(host, () -> host.current() instanceof ProfileActivity);
        assertEquals("Passport", text(host, R.id.id_tv));
    }
}
