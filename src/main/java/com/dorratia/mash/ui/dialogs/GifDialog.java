package com.dorratia.mash.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorratia.mash.util.Finishable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import play.mash.games.earnmoney.pro.R;

/**
 * Use GifDialog.Builder to build a dialog with an image, a title, a message and one or two buttons
 */
public class GifDialog {
    public static final String TAG = "c";

    private GifDialog(@NonNull GifDialog.Builder builder) {
        String title = builder.title;
        String message = builder.message;
        Activity activity = builder.activity;
        Finishable positiveListener = builder.positiveListener;
        Finishable negativeListener = builder.negativeListener;
        String positiveColor = builder.positiveColor;
        String negativeColor = builder.negativeColor;
        String positiveText = builder.positiveText;
        String negativeText = builder.negativeText;
        int imageResource = builder.imageResource;
        String imageUrl = builder.imageUrl;
        boolean cancelable = builder.cancelable;

    }

    /**
     * Builder class for GifDialog.
     */
    public static class Builder {

        private String title;
        private String message;
        private Activity activity;
        private boolean cancelable;

        private Finishable positiveListener;
        private Finishable negativeListener;

        private String positiveColor;
        private String negativeColor;

        private String positiveText;
        private String negativeText;

        int imageResource;
        String imageUrl;


        /**
         * Constructor which receives the Android Activity where the builder is be instantiated.
         */
        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }


        /**
         *  Set the negative button listener here; setting it also shows the negative button
         * @param listener
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setNegativeListener(Finishable listener){
            this.negativeListener = listener;
            return this;
        }


        /**
         *  Set a description message
         * @param message
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setMessage(String message){
            this.message = message;
            return this;
        }


        /**
         *  Set negative button color
         * @param color
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setNegativeColor(String color){
            this.negativeColor = color;
            return this;
        }


        /**
         *  Set text of the negative Button
         * @param text
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setNegativeText(String text){
            this.negativeText = text;
            return this;
        }


        /**
         *  Set text of the positive Button
         * @param text
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setPositiveText(String text){
            this.positiveText = text;
            return this;
        }


        /**
         *  Set a title
         * @param title
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setTitle(String title){
            this.title = title;
            return this;
        }


        /**
         *  Set if the dialog can be canceled (when a user clicks outside the dialog window of presses back button)
         * @param value
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setCancelable(boolean value){
            this.cancelable = value;
            return this;
        }


        /**
         *  The listener that will be called when the user presses the positive Button
         * @param listener
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setPositiveListener(Finishable listener){
            this.positiveListener = listener;
            return this;
        }


        /**
         *  Set a drawable resource to be shown in the imageview when no image url is set
         * @param resource id
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setImageResource(int resource){
            this.imageResource = resource;
            return this;
        }


        /**
         *  Set a url of an image to be shown in the imageview
         * @param url
         * @return a Builder instance to continue filling out the parameters
         */
        public Builder setImageUrl(String url){
            this.imageUrl = url;
            return this;
        }

        /**
         * Finally, build the GifDialog instance with the supplied data
         * @return a GifDialog instance
         */
        public GifDialog build(){
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);

            dialog.setContentView(R.layout.tt_fancy_gif_dialog);
            TextView title = dialog.findViewById(R.id.title);
            TextView message = dialog.findViewById(R.id.message);
            Button positiveBtn = dialog.findViewById(R.id.positiveBtn);
            Button negativeBtn = dialog.findViewById(R.id.negativeBtn);
            ImageView image = dialog.findViewById(R.id.gifImageView);

            // show the image
            if(imageUrl!=null && !imageUrl.isEmpty()) {
                RequestCreator requestCreator = Picasso.get().load(Uri.parse(imageUrl));
                requestCreator.placeholder(R.drawable.circle_blue);
                requestCreator.resize(250, 200);
                requestCreator.into(image);
            } else if(imageResource!=0) {
                RequestCreator requestCreator = Picasso.get().load(imageResource);
                requestCreator.placeholder(R.drawable.circle_blue);
                requestCreator.resize(250, 200);
                requestCreator.into(image);
            }

            // set title and message
            title.setText(this.title);
            message.setText(this.message);

            //set positive button text
            if(positiveText!=null){
                positiveBtn.setText(positiveText);
            }
            //set negative button text
            if(negativeText!=null){
                negativeBtn.setText(negativeText);
            }
            // set positive button color
            if(positiveColor!=null) {
                GradientDrawable drawable = (GradientDrawable) positiveBtn.getBackground();
                drawable.setColor(Color.parseColor(positiveColor));
            }
            // set negative button color
            if(negativeColor!=null) {
                GradientDrawable drawable = (GradientDrawable) negativeBtn.getBackground();
                drawable.setColor(Color.parseColor(negativeColor));
            }

            // handle positive button click
            if(positiveListener!=null) {
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onFinished();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // handle negative button click
            if(negativeListener!=null) {
                negativeBtn.setVisibility(View.VISIBLE);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onFinished();
                        if(dialog!=null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            dialog.show();
            Log.d(TAG, "build: calling appodeal");

            return new GifDialog(this);
        }
    }

}
