package com.application.bmc.herbionpharma.SpoDetails;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose content is not part of this code: it opens with its label only.
 */
public class SpoDetailsActivity extends AppCompatActivity {
}
