package com.application.bmc.herbionpharma.Activities.SavedCallManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this code: it opens with its label only.
 */
public class SavedCallManager extends AppCompatActivity {
}
