/*
 * Shows task rows interleaved with Facebook native ad rows in one RecyclerView, using view type 1
 * for ads and 0 for tasks. The constructor fixes AD_DISPLAY_FREQUENCY from the task count, and
 * getItemViewType makes every multiple of it an ad row. onBindViewHolder turns a task row's
 * position back into a task list index by subtracting the ad slots before it. Every ad row binds
 * the first ad in nativeAdList, and the ad at position 0 is hidden. Task taps go to the listener
 * and then navigate by task type as in TaskAdapter, with a StartApp ad shown after Scratch tasks.
 */
package com.dorratia.mash.ui.fragments.TaskFragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.entities.TaskEntry;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.InBrainSurveyActivity;
import com.dorratia.mash.ui.activities.MainActivity;
import com.dorratia.mash.ui.activities.OfferwallActivity;
import com.dorratia.mash.ui.activities.WelcomeAccountActivity;
import com.dorratia.mash.ui.dialogs.DailyTaskDialog;
import com.dorratia.mash.ui.fragments.GameFragment.GameFragment;
import com.dorratia.mash.ui.fragments.ReferenceCodeFragment;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.FirebaseLogger;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.startapp.sdk.adsbase.StartAppAd;

import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;

/**
 * use the view type 1 for ads and view type 0 for task in recyclerview
 * the nested class {@link AdViewHolder} and {@link TaskViewHolder} is used
 * for double view type viewholder
 */
public class TaskAdapterWithAd extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private static final String TAG = "TaskAdapterWithAd";
    /**
     * These two values must match what getItemViewType returns and what onCreateViewHolder and
     * onBindViewHolder check.
     */
    private static final int TASK_TYPE = 0;
    private static final int AD_TYPE = 1;
    private Context context;
    private TaskNewFragment taskNewFragment;
    private OnItemClickListener onItemClickListener;
    /**
     * Only element 0 is read, so every ad row shows the same ad. The list needs at least one entry
     * whenever an ad row is bound, and its size also adds rows in getItemCount.
     */
    List<NativeAd> nativeAdList ;
    /**
     * Held by reference; AD_DISPLAY_FREQUENCY is not recomputed if the list changes later.
     */
    List<TaskEntry> taskEntryList ;
    /**
     * Spacing of ad rows: a position is an ad row when it is a multiple of this value.
     */
    int AD_DISPLAY_FREQUENCY;

    public interface OnItemClickListener
    {
        void onItemClick(TaskEntry taskEntry);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TaskAdapterWithAd(Context context, List<NativeAd> nativeAdList, List<TaskEntry> taskEntryList)
    {
        this.context = context;
        this.nativeAdList=nativeAdList;
        // Computed once from the starting task count. 5 tasks give (6/2)+1 = 4, so ads land at 0,
        // 4, 8 and so on. 1 task gives 2, and 0 tasks give 1, which makes every position an ad.
        this.AD_DISPLAY_FREQUENCY = ((taskEntryList.size()+1)/2)+1;
        taskNewFragment = new TaskNewFragment();
        this.taskEntryList= taskEntryList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        /**
         * this method is called when there is a need for new view.
         * here, it creates new view to  display in recycler view
         * and inflate it from the layouts
         */
        Log.d(TAG, "onCreateViewHolder: ");
        // The ad layout's root must be a NativeAdLayout because it is cast directly, and
        // AdViewHolder needs it for the options view and for interaction registration.
        if (viewType == AD_TYPE)
        {
            NativeAdLayout view = (NativeAdLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_dailytasks, parent, false);
            return new AdViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task, parent, false);
            return new TaskViewHolder(view);
        }
    }

    @Override
    public int getItemCount()
    {
        // Ad entries plus task rows, plus one more once the task count reaches
        // AD_DISPLAY_FREQUENCY. With 5 tasks and one ad, the frequency is 4 and the count is 1+5+1
        // = 7: ads at 0 and 4, tasks at 1, 2, 3, 5 and 6. With 1 task and one ad, the frequency is
        // 2 and the count is 2: the ad at 0 and the task at 1.
        return   nativeAdList.size() + taskEntryList.size() + (taskEntryList.size() < AD_DISPLAY_FREQUENCY ? 0 : 1);
    }


    /**
     * choose the view type based on the position in recycler view
     */
    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is always an ad row, and onBindViewHolder hides that row.
        return position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : TASK_TYPE;
    }

    /**
     * called by recycler view to display the data view at the specified position
     *  updates the view contents based on the position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int position)
    {
        Log.d(TAG, "onBindViewHolder: ");
        // Reads the holder's own view type rather than recomputing it, so the casts below match
        // the holder that was created for this slot.
        int viewType = recyclerViewHolder.getItemViewType();
        if (viewType == AD_TYPE)
        {
            Log.d(TAG, "onBindViewHolder: ");
            NativeAd nativeAd = nativeAdList.get(0);
            AdViewHolder adViewHolder = (AdViewHolder) recyclerViewHolder;
            // Clears the options view added on an earlier bind; without this, a recycled holder
            // would gain another one on every bind.
            adViewHolder.adChoicesContainer.removeAllViews();

            // With a null first ad, the row keeps whatever its views held from the last bind.
            if (nativeAd != null)
            {
                // getAdvertiserName must not return null, since trim is called on it.
                adViewHolder.adTitleText.setText(nativeAd.getAdvertiserName().trim());
                adViewHolder.adBodyText.setText(nativeAd.getAdBodyText());
                adViewHolder.adCallToActionText.setText(nativeAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the row's layout unchanged when the ad has no
                // call to action.
                adViewHolder.adCallToActionText.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


                // The options view is built for this ad and layout and inserted first in the
                // emptied container.
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adViewHolder.adLayout);
                adViewHolder.adChoicesContainer.addView(adOptionsView, 0);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adViewHolder.adIconView);
                clickableViews.add(adViewHolder.adCallToActionText);
                // Only the icon and call-to-action views respond to taps, and the whole ad layout
                // is the registered container.
                nativeAd.registerViewForInteraction(
                        adViewHolder.adLayout,
                        adViewHolder.adIconView,
                        clickableViews);

                // Hides the ad at position 0 so the visible list starts with a task.
                if(position ==0)
                    adViewHolder.parentLayout.setVisibility(View.GONE);
                // % and * have the same precedence and group left to right, so this is (position %
                // AD_DISPLAY_FREQUENCY) * 2 == 0, which holds on every ad row. Every ad row except
                // position 0 is therefore made visible, which also undoes a GONE left on a holder
                // recycled from position 0.
                if (position % AD_DISPLAY_FREQUENCY * 2 == 0 && position != 0)
                {
                    adViewHolder.parentLayout.setVisibility(View.VISIBLE);
                }

            }

        }
        else
        {
            TaskViewHolder holder = (TaskViewHolder) recyclerViewHolder;
            // index into the task list, skipping the ad slots before this position
            int currentPos = position -position/AD_DISPLAY_FREQUENCY-1;

            // With frequency 4, position 5 gives 5 - 1 - 1 = 3 and position 6 gives 4, the fourth
            // and fifth tasks. The bounds check leaves the row unbound when the index falls
            // outside the list.
            if (taskEntryList.size() > 0 && currentPos < taskEntryList.size())
            {
                TaskEntry entry = taskEntryList.get(currentPos);
                holder.titleText.setText(entry.getTitle());
                // Daily tasks show an empty points label, and other types show the points with a
                // plus, for example "+50"; getTaskMainType must not return null.
                if(!entry.getTaskMainType().equals("dailyTask"))
                {
                    holder.pointsText.setText("+"+entry.getTaskPoints());
                }
                else
                {
                    holder.pointsText.setText("");
                }
                holder.buttonText.setText(entry.getBtnText());
                // A null image falls back to the launcher icon, so a recycled row never keeps an
                // earlier picture.
                if(entry.getImage() != null)
                {
                    Glide.with(context)
                            .load(entry.getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }
                else
                {
                    Glide.with(context)
                            .load(R.drawable.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }

                holder.buttonCard.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Log.d(TAG, "onClick: " + holder.buttonText.getText());
                        // The listener must be set before any tap, and it runs before the
                        // navigation below; unmatched or null task types behave as in TaskAdapter.
                        onItemClickListener.onItemClick(entry);
                        switch (entry.getTaskType())
                        {
                            case "Scratch":
                                Intent intent = new Intent(context, DailyTaskDialog.class);
                                intent.putExtra("task_id", entry.getTaskId());
                                intent.putExtra("task_name", entry.getTitle());
                                intent.putExtra("task_points", entry.getTaskPoints());
                                context.startActivity(intent);

                                // After starting the dialog activity, shows a StartApp ad using
                                // the tapped view's context.
                                if (v.getContext() != null) {
                                    StartAppAd.showAd(v.getContext());
                                }
                                break;

                            case "Game":
                                // Game and Share replace the fragment in MainActivity's container
                                // through loadFragment.
                                loadFragment(new GameFragment());
                                break;

                            case "UserPic":
                                Intent userPicIntent= new Intent(context, WelcomeAccountActivity.class);
                                userPicIntent.putExtra("clickType","taskClick");
                                context.startActivity(userPicIntent);
                                break;


                            case "Survey":
                                context.startActivity(new Intent(context, InBrainSurveyActivity.class));
                                break;


                            case "PollFish":
                                context.startActivity(new Intent(context, OfferwallActivity.class));
                                break;

                            // AppInstall and Click both open the task URL in a Chrome custom tab,
                            // and nothing is credited here.
                            case "AppInstall":
                                openLink(entry);
                                break;

                            case "Click":
                                openLink(entry);
                                break;

                            case "Share":
                                loadFragment(new ReferenceCodeFragment());
                                break;
                        }
                    }
                });
            }
        }
    }


    /**
     * Caches the item_task child views; the field names follow what each view shows, not the
     * layout ids.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleText;
        TextView pointsText;
        ImageView imageView;
        TextView buttonText;
        CardView buttonCard;

        TaskViewHolder(View itemView)
        {
            super(itemView);
            titleText = itemView.findViewById(R.id.PaymentId);
            pointsText = itemView.findViewById(R.id.task_desc);
            imageView = itemView.findViewById(R.id.success_image);
            buttonText = itemView.findViewById(R.id.task_btn_text);
            buttonCard = itemView.findViewById(R.id.task_btn);
        }
    }

    /**
     * this constructor initializes values with objects inflated from layouts
     */
    class AdViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The row's root view, used as the container for AdOptionsView and
         * registerViewForInteraction.
         */
        NativeAdLayout adLayout;
        /**
         * Set to GONE or VISIBLE in onBindViewHolder so that the ad at position 0 can be hidden.
         */
        LinearLayout parentLayout;
        TextView adTitleText;
        TextView adBodyText;
        TextView adCallToActionText;
        /**
         * Passed as the icon view to registerViewForInteraction and also listed as clickable.
         */
        MediaView adIconView;
        LinearLayout adChoicesContainer;


        public AdViewHolder(NativeAdLayout nativeAdLayout)
        {
            super(nativeAdLayout);
            adLayout = nativeAdLayout;
            parentLayout = nativeAdLayout.findViewById(R.id.parentLinearLayout_dt);
            adTitleText = nativeAdLayout.findViewById(R.id.native_ad_title_dt);
            adBodyText = nativeAdLayout.findViewById(R.id.native_ad_body_dt);
            MediaView adMedia = nativeAdLayout.findViewById(R.id.native_ad_media_dt);
            TextView adSocialContext = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label_dt);
            adCallToActionText = nativeAdLayout.findViewById(R.id.native_ad_call_to_action_dt);
            adIconView = nativeAdLayout.findViewById(R.id.native_ad_icon_dt);
            adChoicesContainer  = nativeAdLayout.findViewById(R.id.ad_choices_container_dt);

        }
    }
    
    /**
     * Credits the task's points after the server records the task. It observes the current user
     * and PATCHes {taskId: 1} under dailyTasks for the current server date part and user id. On a
     * non-null reply it adds the points to totalCoins, saves the user and removes the observer.
     * The context must be a FragmentActivity that is also an Activity.
     */
    private void collectCoins(TaskEntry taskEntry)
    {
        UserViewModel viewModel = ViewModelProviders.of((FragmentActivity) context).get(UserViewModel.class);

        LiveData<User> user = viewModel.getUser(UserViewModel.getUserId());
        user.observe((LifecycleOwner) context, new Observer<User>()
        {
            @Override
            public void onChanged(User userData)
            {
                // Rebuilt on each user emission, so the date part reflects the server time at that
                // moment.
                String url = AppConstants.tasksDbUrl + "/tasksCompleted//dailyTasks/" + AppUtils.formatDateParts(AppUtils.getServerTime())[0]
                        + "/" + UserViewModel.getUserId() + ".json";

                JSONObject jsonObject = new JSONObject();
                try
                {
                    // If put throws, the request still goes out with an empty JSON object as its
                    // body.
                    jsonObject.put(taskEntry.getTaskId(),1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
                String mRequestBody = jsonObject.toString();
                
                // The null JSON argument is overridden by getBody, which sends mRequestBody
                // encoded as UTF-8.
                com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.PATCH, url, null,
                        response ->
                        {
                            // Points are added only after a non-null reply, for example 1200 + 50
                            // = 1250. Removing the observer stops later emissions from sending the
                            // PATCH again.
                            if(response != null)
                            {
                                FirebaseLogger.logActivity((Activity) context,"Click",AppConstants.coinsAddedPrefix,userData);
                                userData.setTotalCoins(userData.getTotalCoins()+ taskEntry.getTaskPoints());
                                viewModel.setUser(userData,UserViewModel.getUserId());
                                user.removeObserver(this);
                            }
                        }, error ->
                        {
                            // The error path keeps the observer, so the next user emission sends
                            // the request again.
                            ToastUtils.showToast("Something went wrong.Please try again after sometime and make sure you have good internet connection");
                        })
                {
                    @Override
                    public String getBodyContentType()
                    {
                        return "application/json; charset=utf-8";
                    }

                    @Override
                    public byte[] getBody()
                    {
                        return mRequestBody.getBytes(StandardCharsets.UTF_8);
                    }
                };

                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "tag_json_obj");
            }
        });

    }
    
    /**
     * Opens the task URL in a custom tab pinned to Chrome with the accent toolbar colour. A
     * missing handler raises ActivityNotFoundException, which is caught, and nothing opens.
     */
    private void openLink(TaskEntry currentTask)
    {
        if (AccessController.getContext() != null)
        {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorAccent));


            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");


            try
            {
                customTabsIntent.launchUrl(context, Uri.parse(currentTask.getTaskUrl()));
            }
            catch (ActivityNotFoundException e)
            {

            }
        }
    }

    /**
     * Swaps MainActivity's container to the given fragment without adding to the back stack. It
     * returns false only for null, and the callers ignore the result.
     */
    private boolean loadFragment(Fragment fragment)
    {
        //switching fragment
        if (fragment != null)
        {
            ((MainActivity)context)
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();

            return true;
        }
        return false;
    }

}
