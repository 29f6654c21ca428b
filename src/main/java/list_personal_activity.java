/**
 * Declares an empty public class with no members or behavior.
 */
public class list_personal_activity {}
