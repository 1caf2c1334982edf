/*
 * Shows a customer image: once the view exists it finds the image view and loads the provider's
 * file into it with Glide, but only when the provider reports both that the customer property is
 * enabled and that the image info exists.
 */
package com.evrebex.settings.system.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrebex.base.BaseFragment;
import com.evrebex.settings.R;
import com.evrebex.settings.system.data.CustomerImageProvider;

import java.io.File;

/**
 * 客户图片界面。
 */
public class CustomerInfoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_image;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_customer_info);

        boolean isImageEnable = CustomerImageProvider.isCustomerPropEnabled();

        boolean isImageExist = CustomerImageProvider.isCustomerImageInfoExist();

        // If either check fails nothing is loaded, so the image view keeps whatever the layout
        // gives it.
        if (isImageEnable && isImageExist) {
            File file = CustomerImageProvider.loadFileFromSystem();
            Glide.with(getActivity()).load(file).into(imageView);
        }

    }

}
