// Stand-in for NewbieGuide's guide controller (obfuscated name FF47): only held as a field type.
package com.app.hubert.guide.core;

public class FF47 {
}
