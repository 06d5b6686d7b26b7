// Stand-in for Fast Android Networking's Priority: request priority (recorded, not used for ordering).
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
