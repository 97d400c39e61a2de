package com.application.bmc.herbionpharma.Activities.DayViewManager;

import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;

/**
 * The manager's home screen: the same as the representative's.
 */
public class DayViewManagerActivity extends DayViewActivity {
}
