package com.application.bmc.herbionpharma.Activities.SavedCalls;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this code: it opens with its label only.
 */
public class SavedCalls extends AppCompatActivity {
}
