// Stands in for the vivo push SDK's notification message.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
