package com.calrara.driver.entity;

/**
 * One participant of an activity in GetActivityDetailRsp. Nothing reads it, so it has no
 * members; fastjson skips the keys it does not know.
 */
public class ParticipantsEntity {
}
