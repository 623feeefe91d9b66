package com.google.firebase.database;

/** Stand-in for the Firebase client's error type; the in-process Server never cancels a read. */
public class DatabaseError {
}
