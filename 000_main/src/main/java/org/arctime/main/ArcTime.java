package org.arctime.main;

public class ArcTime {
    public static void main(String[] args) {
    }
}
