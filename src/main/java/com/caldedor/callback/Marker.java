package com.caldedor.callback;

//------------------- Interface ----------------------

public interface Marker {
}
