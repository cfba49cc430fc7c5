/*
 * Lists the operation kinds, plus OPERATION_NOT_SET for when none is chosen.
 */
package app.messages;

public enum OperationCase
{
    UPDATE, 
    DELETE, 
    VERIFY, 
    TRANSFORM, 
    OPERATION_NOT_SET;
}
