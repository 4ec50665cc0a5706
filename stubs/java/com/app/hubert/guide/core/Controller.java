// Stand-in for NewbieGuide's guide controller: only held as a field type.
package com.app.hubert.guide.core;

public class Controller {
}
