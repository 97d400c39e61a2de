package com.application.bmc.herbionpharma.Activities.ExePlannedCalls;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this code: it opens with its label only.
 */
public class ExePlannedManagerActivity extends AppCompatActivity {
}
