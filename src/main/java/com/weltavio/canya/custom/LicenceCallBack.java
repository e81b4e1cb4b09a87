package com.weltavio.canya.custom;

import android.view.View;

/**
 * Events of a licence/qualification row: its image slot was tapped to add or delete an image
 * (header position, row position), and the profile points change when a row gains or loses its
 * details.
 */
public interface LicenceCallBack {

    void onAddImage(View root, int headerPosition, int position);

    void onDeleteImage(View root, int headerPosition, int position);

    void updatePoints(boolean add);
}
