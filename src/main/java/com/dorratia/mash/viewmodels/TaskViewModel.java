/*
 * Keeps tasks under tasks in group nodes such as dailyTask and noviceTask. The add methods push
 * new entries into a group, and getTaskList flattens every group into one list through
 * TaskListParser.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.TaskEntry;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class TaskViewModel extends ViewModel {
    private static final DatabaseReference TASK_REF = FirebaseDatabase.getInstance().getReference("tasks");


    @NonNull
    public LiveData<List<TaskEntry>> getTaskList() {
        // Each call creates a new LiveData that watches the whole tasks node.
        return Transformations.map(new FirebaseQueryLiveData(TASK_REF), new TaskListParser());
    }

    public void addDailyTask(TaskEntry task) {
        // push() creates a new unique key, so each call adds a task instead of overwriting one.
        TASK_REF.child("dailyTask").push().setValue(task);
    }

    public void addNoviceTask(TaskEntry task) {
        TASK_REF.child("noviceTask").push().setValue(task);
    }

    //Parsers

    private class TaskListParser implements Function<DataSnapshot, List<TaskEntry>> {
        @Override
        public List<TaskEntry> apply(DataSnapshot dataSnapshot) {
            // Maps every task under each group node (dailyTask, noviceTask) to a TaskEntry; an
            // empty node gives an empty list, never null.
            List<TaskEntry> allTasks =
                    new ArrayList<>();
            for (DataSnapshot group : dataSnapshot.getChildren()) {
                // Reads two levels down, so anything stored directly under tasks is treated as a
                // group and only its children become tasks.
                for (DataSnapshot snapshot : group.getChildren()) {
                    allTasks.add(snapshot.getValue(TaskEntry.class));
                }
            }
            return allTasks;
        }
    }
}
