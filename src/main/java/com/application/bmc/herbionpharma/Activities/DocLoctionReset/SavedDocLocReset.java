package com.application.bmc.herbionpharma.Activities.DocLoctionReset;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this code: it opens with its label only.
 */
public class SavedDocLocReset extends AppCompatActivity {
}
