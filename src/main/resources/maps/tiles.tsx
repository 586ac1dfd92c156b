<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.10" name="tiles" tilewidth="32" tileheight="32" tilecount="18" columns="18">
 <image source="tiles.png" width="576" height="32"/>
 <tile id="1"><properties><property name="blocked" value="true"/></properties></tile>
 <tile id="2"><properties><property name="sludge" value="true"/></properties></tile>
 <tile id="3"><properties><property name="lava" value="true"/></properties></tile>
 <tile id="4"><properties><property name="ice" value="true"/></properties></tile>
 <tile id="5"><properties><property name="player" value="true"/></properties></tile>
 <tile id="6"><properties><property name="enemy" value="true"/><property name="AI" value="0"/><property name="boss" value="0"/><property name="health" value="25"/></properties></tile>
 <tile id="7"><properties><property name="enemy" value="true"/><property name="AI" value="1"/><property name="boss" value="0"/><property name="health" value="50"/></properties></tile>
 <tile id="8"><properties><property name="enemy" value="true"/><property name="AI" value="2"/><property name="boss" value="0"/><property name="health" value="75"/></properties></tile>
 <tile id="9"><properties><property name="enemy" value="true"/><property name="AI" value="0"/><property name="boss" value="1"/><property name="health" value="250"/></properties></tile>
 <tile id="10"><properties><property name="enemy" value="true"/><property name="AI" value="0"/><property name="boss" value="2"/><property name="health" value="300"/></properties></tile>
 <tile id="11"><properties><property name="enemy" value="true"/><property name="AI" value="0"/><property name="boss" value="3"/><property name="health" value="350"/></properties></tile>
 <tile id="12"><properties><property name="enemy" value="true"/><property name="AI" value="0"/><property name="boss" value="4"/><property name="health" value="400"/></properties></tile>
 <tile id="13"><properties><property name="enemy" value="true"/><property name="AI" value="0"/><property name="boss" value="5"/><property name="health" value="450"/></properties></tile>
 <tile id="14"><properties><property name="delete" value="true"/></properties></tile>
 <tile id="15"><properties><property name="spawn" value="true"/></properties></tile>
 <tile id="16"><properties><property name="up" value="true"/></properties></tile>
 <tile id="17"><properties><property name="down" value="true"/></properties></tile>
</tileset>
