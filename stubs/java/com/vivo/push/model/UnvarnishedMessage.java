// Stands in for the vivo push SDK's pass-through message.
package com.vivo.push.model;

public class UnvarnishedMessage {
}
