/*
 * Holds a mutable integer code paired with a mutable type string.
 */
package unnamed

class TypedCode  // 构造函数
    (var code: Int, var type: String)
