/*
 * Binds a list of TaskEntry rows into item_task cards for a RecyclerView and routes each card's
 * button tap by task type. ListAdapter compares submitted lists through DIFF_CALLBACK, so rows are
 * matched by their title. A tap first reports the entry to the registered OnItemClickListener. It
 * then starts an activity, opens the task URL in a Chrome custom tab through openLink, or swaps
 * the main container fragment through loadFragment. The Context passed in is used for image
 * loading and intents, and loadFragment casts it to MainActivity, so it must be that activity for
 * Game and Share tasks.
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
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

import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import play.mash.games.earnmoney.pro.R;


public class TaskAdapter extends ListAdapter<TaskEntry, TaskAdapter.TaskViewHolder>
{
    private static final String TAG = "TaskAdapter";
    /**
     * Set through setOnItemClickListener; onClick calls it without a null check, so it must be set
     * before any task button is tapped.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Used for Glide, intents and custom tabs. It is cast to MainActivity in loadFragment, and to
     * FragmentActivity, LifecycleOwner and Activity in collectCoins.
     */
    private Context context;

    /**
     * Called with the tapped entry before the adapter does its own navigation for that task type.
     */
    public interface OnItemClickListener
    {
        void onItemClick(TaskEntry taskEntry);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TaskAdapter(Context context)
    {
        // DIFF_CALLBACK is static, so it can be handed to the superclass before this instance's
        // fields are assigned.
        super(DIFF_CALLBACK);
        this.context = context;
    }


    /**
     * Lets ListAdapter work out row updates when a new list is submitted; titles and button texts
     * must be non-null because equals is called on them directly.
     */
    private static final DiffUtil.ItemCallback<TaskEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<TaskEntry>()
    {
        @Override
        public boolean areItemsTheSame(@NonNull TaskEntry oldFirebaseTaskModel, @NonNull TaskEntry newFirebaseTaskModel) {
            // The title is the row identity, so two tasks with the same title count as the same
            // row and one can be animated as a change of the other.
            return oldFirebaseTaskModel.getTitle().equals(newFirebaseTaskModel.getTitle());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TaskEntry oldFirebaseTaskModel, @NonNull TaskEntry newFirebaseTaskModel)
        {
            // Only title, points, image and button text decide whether a row is redrawn, so a
            // change in task type, URL or id alone does not rebind it. The image is compared with
            // Objects.equals because it may be null.
            return  oldFirebaseTaskModel.getTitle().equals(newFirebaseTaskModel.getTitle()) &&
                    oldFirebaseTaskModel.getTaskPoints() == newFirebaseTaskModel.getTaskPoints() &&
                    Objects.equals(oldFirebaseTaskModel.getImage(), newFirebaseTaskModel.getImage()) &&
                    oldFirebaseTaskModel.getBtnText().equals(newFirebaseTaskModel.getBtnText());
        }
    };

    /**
     * Caches the item_task child views so each bind does not repeat findViewById; the field names
     * follow what each view shows, not the layout ids.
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

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position)
    {
        TaskEntry currentTask = getItem(position);

        holder.titleText.setText(currentTask.getTitle());

        // Daily tasks show an empty points label, and any other main type shows the points with a
        // plus sign, so 50 becomes "+50". getTaskMainType must not return null.
        if(!currentTask.getTaskMainType().equals("dailyTask"))
        {
            holder.pointsText.setText("+"+currentTask.getTaskPoints());
        }
        else
        {
            holder.pointsText.setText("");
        }

        holder.buttonText.setText(currentTask.getBtnText());
        // A null image falls back to the launcher icon; both paths load through Glide, so a
        // recycled row never keeps the previous row's picture.
        if(currentTask.getImage() != null)
        {
            Glide.with(context)
                    .load(currentTask.getImage())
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

        //set onClick on the task button
        holder.buttonCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d(TAG, "onClick: " + holder.buttonText.getText());
                // The listener runs before the switch, so it sees the entry even for task types
                // that match no case.
                onItemClickListener.onItemClick(currentTask);

                // Task types outside these cases do nothing beyond the listener call; a null task
                // type would throw in this string switch.
                switch (currentTask.getTaskType())
                {
                    case "Scratch":
                        // Scratch tasks open DailyTaskDialog as an activity, passing the task id,
                        // title and points as extras.
                        Intent intent = new Intent(context, DailyTaskDialog.class);
                        intent.putExtra("task_id", currentTask.getTaskId());
                        intent.putExtra("task_name", currentTask.getTitle());
                        intent.putExtra("task_points", currentTask.getTaskPoints());
                        context.startActivity(intent);
                        break;

                    case "Game":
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

                    // AppInstall and Click both only open the task URL; nothing is credited at
                    // this point.
                    case "AppInstall":
                        openLink(currentTask);
                        break;

                    case "Click":
                        openLink(currentTask);
                        break;

                    case "Share":
                        loadFragment(new ReferenceCodeFragment());
                        break;
                }
            }
        });
    }


    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task,parent,false);
        return new TaskViewHolder(itemView);
    }

    /**
     * Credits the task's points after the server records the task. It observes the current user
     * and PATCHes {taskId: 1} under dailyTasks, keyed by the first formatted server date part and
     * the user id. On a non-null response it adds the points to totalCoins, saves the user and
     * stops observing. The context must be a FragmentActivity that is also an Activity.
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
                // Rebuilt on every onChanged call, so the date part comes from the server time at
                // that moment.
                String url = AppConstants.tasksDbUrl + "/tasksCompleted//dailyTasks/" + AppUtils.formatDateParts(AppUtils.getServerTime())[0]
                        + "/" + UserViewModel.getUserId() + ".json";

                JSONObject jsonObject = new JSONObject();
                try
                {
                    // Marks this task id with the value 1; if put throws, the body stays an empty
                    // object and the request is still sent.
                    jsonObject.put(taskEntry.getTaskId(),1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                String mRequestBody = jsonObject.toString();

                // The null JSON argument is overridden by getBody below, which sends mRequestBody
                // as UTF-8 JSON.
                com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.PATCH, url, null,
                        response ->
                        {
                            // Coins are added only after a non-null reply. Removing the observer
                            // here is what stops later user emissions from sending the request
                            // again.
                            if(response != null)
                            {
                                FirebaseLogger.logActivity((Activity) context,"Click",AppConstants.coinsAddedPrefix,userData);
                                // For example, 1200 coins plus a 50 point task stores 1250.
                                userData.setTotalCoins(userData.getTotalCoins()+ taskEntry.getTaskPoints());
                                viewModel.setUser(userData,UserViewModel.getUserId());
                                user.removeObserver(this);
                            }
                        }, error ->
                        {
                            // On failure only a toast is shown and the observer stays registered,
                            // so the next user emission sends the request again.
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
     * Opens the task URL in a custom tab with the accent toolbar colour. If no activity can handle
     * the launch, the ActivityNotFoundException is caught and nothing opens.
     */
    private void openLink(TaskEntry currentTask)
    {
        if (AccessController.getContext() != null)
        {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorAccent));


            CustomTabsIntent customTabsIntent = builder.build();
            // Pinning the package to Chrome means devices without it reach the catch below rather
            // than opening another browser.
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
     * Replaces whatever is in MainActivity's container with the given fragment, without adding to
     * the back stack. It returns false only for a null fragment, and the callers ignore the
     * result.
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
