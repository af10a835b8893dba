package com.zalbenix.interfaces;

public interface callbackonLoadmor {
    void values1(String userid);
}
