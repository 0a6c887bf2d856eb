package com.velrono.data.server.entity;

/** An activity entry of the home course page. */
public class AppActivity {
}
