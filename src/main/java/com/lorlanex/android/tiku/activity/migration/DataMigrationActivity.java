package com.lorlanex.android.tiku.activity.migration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;

/**
 * Tells the user that the study data of the old app version is being taken over. "Continue"
 * marks the data synced and goes back to the home screen, which then loads normally.
 */
public class DataMigrationActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DataMigrationActivity.class);
        // A context that is not an Activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_migration);
        findViewById(R.id.data_migration_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before home opens, so home sees the data as synced and loads
                // normally.
                EduPrefStore.getInstance().setDataSynced(getApplicationContext());
                HomeActivity.start(DataMigrationActivity.this);
                finish();
            }
        });
    }
}
